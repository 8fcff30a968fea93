package theme;

/** The report beans' (app.report) theme part: the catalog and index beans' header.Header. */
public class Header extends header.Header {
}
