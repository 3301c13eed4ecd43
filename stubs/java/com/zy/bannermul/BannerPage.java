// Stand-in for com.zy.bannermul.BannerPage of the bannermul library (not served by any registry):
// one page of a Banner.
package com.zy.bannermul;

/**
 * One banner page: the image address and how long it stays on screen, in milliseconds.
 */
public class BannerPage {

    final String url;
    final int duration;

    public BannerPage(String url, int duration) {
        this.url = url;
        this.duration = duration;
    }
}
