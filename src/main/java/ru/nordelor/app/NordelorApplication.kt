/*
 * Starts both database seeders on every launch, after the base class has injected them.
 */
package ru.nordelor.app

import ru.nordelor.app.data.local.DatabaseSeeder
import ru.nordelor.app.data.local.PrayerbookSeeder

/**
 * The application. Its base builds the component and sets the two seeders in
 * super.onCreate(); both only launch their work in the application scope, so start-up does not
 * wait for the database.
 */
class NordelorApplication : Hilt_NordelorApplication() {

    // Set by NordelorApplication_MembersInjector.
    lateinit var seeder: DatabaseSeeder
    /**
     * Like seeder, this lateinit throws UninitializedPropertyAccessException if read before the
     * base onCreate() injects it.
     */
    lateinit var prayerbookSeeder: PrayerbookSeeder

    override fun onCreate() {
        super.onCreate()
        // Each seeder skips what is already there, so starting them on every launch is safe.
        seeder.start()
        prayerbookSeeder.start()
    }
}
