package meta;

/** The report beans' (app.report) style part: the catalog and index beans' common.Metadata. */
public class Metadata extends common.Metadata {
}
