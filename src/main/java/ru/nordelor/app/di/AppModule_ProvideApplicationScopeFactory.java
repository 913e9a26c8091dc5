/*
 * A static entry point the component calls for the application CoroutineScope. It forwards to the
 * AppModule object through INSTANCE and throws NullPointerException if that returns null.
 */
package ru.nordelor.app.di;

import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AppModule_ProvideApplicationScopeFactory {
  private AppModule_ProvideApplicationScopeFactory() {
  }

  public static CoroutineScope provideApplicationScope() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideApplicationScope());
  }
}
