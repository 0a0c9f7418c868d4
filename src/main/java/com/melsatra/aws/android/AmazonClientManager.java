package com.melsatra.aws.android;

import android.content.SharedPreferences;

/** Keeps the AWS credentials preferences that it is given; this app calls no AWS service. */
public class AmazonClientManager {
    private final SharedPreferences sharedPreferences;

    public AmazonClientManager(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }
}
