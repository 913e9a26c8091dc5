/*
 * Static setters, one per injected field of NordelorApplication, each storing the given seeder on
 * the given instance. The private constructor keeps the class from being instantiated.
 */
package ru.nordelor.app;

import ru.nordelor.app.data.local.DatabaseSeeder;
import ru.nordelor.app.data.local.PrayerbookSeeder;

/**
 * Sets the application's lateinit fields. Kotlin exposes a lateinit property's backing field with
 * its setter's visibility, so the fields are assigned directly, as Dagger does.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NordelorApplication_MembersInjector {
  private NordelorApplication_MembersInjector() {
  }

  // Overwrites any earlier value; nothing here checks for a second call.
  public static void injectSeeder(NordelorApplication instance, DatabaseSeeder seeder) {
    instance.seeder = seeder;
  }

  public static void injectPrayerbookSeeder(NordelorApplication instance,
      PrayerbookSeeder prayerbookSeeder) {
    instance.prayerbookSeeder = prayerbookSeeder;
  }
}
