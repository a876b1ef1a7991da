package app.image.tools;

/**
 * What a generated code holds. An enum, so it travels in an intent as a Serializable.
 */
public enum QrContentType {
    UNDEFINED,
    TEXT
}
