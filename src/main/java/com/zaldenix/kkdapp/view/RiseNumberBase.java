package com.zaldenix.kkdapp.view;

/**
 * Abstract definition of a number rise API
 */
public interface RiseNumberBase {
    /**
     * Sets the target number of the rising animation
     *
     * @param number target number
     * @return this instance
     */
    RiseNumberTextView withNumber(float number);

    /**
     * Integer overload of withNumber, same contract as the float version.
     */
    RiseNumberTextView withNumber(int number);

    /**
     * Sets the duration of the rising animation
     *
     * @param duration duration in milliseconds
     * @return this instance
     */
    RiseNumberTextView setDuration(long duration);

    /**
     * @param callback optional callback to trigger when finish rising animation
     */
    void setOnEnd(RiseNumberTextView.EndListener callback);

    /**
     * Starts the rising animation
     */
    void start();
}
