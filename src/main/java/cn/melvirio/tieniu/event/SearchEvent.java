package cn.melvirio.tieniu.event;

/**
 * A new search keyword for the search result pages.
 */
public class SearchEvent {

    public String key;

    public SearchEvent(String key) {
        this.key = key;
    }
}
