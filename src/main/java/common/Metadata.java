package common;

/** A part of the app's catalog and index beans (app.catalog, app.index), which hold it as given; it has no members of its own there. */
public class Metadata {
}
