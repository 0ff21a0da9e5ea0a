/*
 * Base for the models: subclasses set valid, and toString prints json only when valid, otherwise
 * an empty string.
 */
package net.melvino.client.model;

import org.json.JSONObject;

public class JsonModel {
    
    protected JSONObject json = null;
    protected boolean valid = false;
    
    public boolean isValid() {
        return valid;
    }
    
    @Override
    public String toString() {
    	return isValid() ? json.toString() : "";
    }
}
