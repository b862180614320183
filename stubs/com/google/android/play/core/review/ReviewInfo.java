// Stand-in for Play Core's ReviewInfo: a granted request to show the review flow.
package com.google.android.play.core.review;

public class ReviewInfo {
    ReviewInfo() {
    }
}
