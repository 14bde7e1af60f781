/*
 * Pairs an int error value, which is 0 until set, with a String-to-String map that starts empty.
 * getSuccessId returns that live map, so entries are added to it in place.
 */
package com.obdaNor.builders;

import java.util.HashMap;

public class EntityReturn {

    int error;


    HashMap<String,String> successId = new HashMap<>();

    public int getError() {
        return error;
    }

    public HashMap<String, String> getSuccessId() {
        return successId;
    }

    public void setError(int error) {
        this.error = error;
    }

    public void setSuccessId(HashMap<String, String> successId) {
        this.successId = successId;
    }

}
