/*
 * The single method through which the service's component sets the service's injected fields.
 */
package ru.nordelor.app.data.recording;

/**
 * The service's injection entry point. ServiceC implements it; Hilt_RecordingService casts its
 * component to it in onCreate().
 */
public interface RecordingService_GeneratedInjector {
  void injectRecordingService(RecordingService recordingService);
}
