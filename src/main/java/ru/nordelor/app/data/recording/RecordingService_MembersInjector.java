/*
 * Holds one static setter that puts the session into a RecordingService; the private constructor
 * forbids instances.
 */
package ru.nordelor.app.data.recording;

/**
 * Sets RecordingService's lateinit session. The session is the application-wide one, so the
 * service and the recordings screen see the same recording state.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class RecordingService_MembersInjector {
  private RecordingService_MembersInjector() {
  }

  public static void injectSession(RecordingService instance, RecordingSession session) {
    // Assigns the lateinit field directly.
    instance.session = session;
  }
}
