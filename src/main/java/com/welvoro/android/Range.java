package com.welvoro.android;

/**
 * Class that Represents a numerical range from Minimum to Maximum. 
 * 
 */
public class Range {

	/**
	 * Minimum of the Range
	 */
    public float minimum;
    
    /**
     * Maximum of the Range
     */
    public float maximum;
    
    /**
     * Returns true if the input is within the Min and Max
     * @param input input
     * @return true if the input is within the Minimum and Maximum
     */
    public boolean inRange(float input)
    { 
        // Both bounds are inclusive; if minimum exceeds maximum, or input is NaN, this returns
        // false.
        return input >= this.minimum && input <= this.maximum; 
    }	    
}
