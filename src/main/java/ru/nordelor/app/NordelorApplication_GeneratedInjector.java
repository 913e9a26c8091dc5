/*
 * A one-method contract between the singleton component and the application: calling it sets
 * NordelorApplication's injected fields.
 */
package ru.nordelor.app;

/**
 * The application's injection entry point. SingletonC implements it; Hilt_NordelorApplication
 * casts its component to it in onCreate().
 */
public interface NordelorApplication_GeneratedInjector {
  void injectNordelorApplication(NordelorApplication nordelorApplication);
}
