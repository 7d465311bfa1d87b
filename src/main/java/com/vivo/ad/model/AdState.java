package com.vivo.ad.model;

/** What the user has done with an ad while it is shown. */
public class AdState {
    private boolean feedbackSubmitted;

    public boolean isFeedbackSubmitted() {
        return feedbackSubmitted;
    }

    public void setFeedbackSubmitted(boolean feedbackSubmitted) {
        this.feedbackSubmitted = feedbackSubmitted;
    }
}
