package app.ocr.adapter;

/**
 * Base of the events that change the items of a list adapter.
 */
public class AdapterEvent {
}
