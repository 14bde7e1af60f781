/*
 * Serializable carrier for an int result and a long id. Both are 0 until set, and the class has
 * plain accessors and no logic.
 */
package com.obdaNor.builders;

import java.io.Serializable;

public class CalculatedHashFromServer implements Serializable {

    private int result;

    private long id;

    public long getId() {
        return id;
    }

    public int getResult() {
        return result;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
