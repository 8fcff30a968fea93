// Stand-in for TopOn's GroMore adapter (com.alex): its banner adapter (the stand-in's banners serve its own
// placeholder, so none is made).
package com.alex;

public class AlexGromoreBannerAdapter {
}
