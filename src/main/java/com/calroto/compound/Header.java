package com.calroto.compound;

import java.util.Map;

/**
 * The header of a message: the error it reports, its name and its metadata.
 */
public class Header {

    private ServerErrorCode code;
    private String name;
    private Map<String, String> metadata;

    public ServerErrorCode getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public Map<String, String> getMetadata() {
        return metadata;
    }
}
