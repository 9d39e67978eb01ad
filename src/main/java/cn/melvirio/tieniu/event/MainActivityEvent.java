package cn.melvirio.tieniu.event;

/**
 * Posted by the audio player whenever its source or play state changes.
 */
public class MainActivityEvent {

    public MainActivityEvent() {
    }
}
