package meta;

/** The report beans' (app.report) content part: the catalog and index beans' common.Content. */
public class Content extends common.Content {
}
