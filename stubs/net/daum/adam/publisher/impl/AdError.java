// Stand-in for the Adam ad service's error kinds.
package net.daum.adam.publisher.impl;

public enum AdError {
    INVALID_CLIENT_ID
}
