// Stand-in for the attribution SDK's link generator (com.appsflyer.share.LinkGenerator), which no
// registry serves. Holds a ready link.
package com.appsflyer.share;

public class LinkGenerator {

    private final String link;

    public LinkGenerator(String link) {
        this.link = link;
    }

    public String generateLink() {
        return link;
    }
}
