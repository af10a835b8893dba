/*
 * Mutable record of one local file and its upload to Cloudinary. The constructor sets the uri,
 * name and resource type. Every other field is public and starts unset, for callers to fill in the
 * request id, status, public id, retry count, last error and timestamps as the upload proceeds.
 * Only requestId has a setter; the rest are written directly.
 */
package com.zalbenix.freeparking.cloudinary.model;

/** A local file (by its uri) and the state of its upload to Cloudinary. */
public class Resource {

    public enum UploadStatus { QUEUED, UPLOADING, UPLOADED, FAILED, RESCHEDULED }

    public String localUri;
    public String name;
    public String requestId;
    public String resourceType;
    public UploadStatus status;
    public String publicId;
    public String token;
    public int retries;
    public String lastError;
    public long statusTimestamp;
    public long uploadedTimestamp;

    public Resource(String localUri, String name, String resourceType) {
        this.localUri = localUri;
        this.name = name;
        this.resourceType = resourceType;
    }

    public String getLocalUri() {
        return localUri;
    }

    public String getName() {
        return name;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getResourceType() {
        return resourceType;
    }

    public UploadStatus getStatus() {
        return status;
    }

    public String getPublicId() {
        return publicId;
    }

    public int getRetries() {
        return retries;
    }

    public String getLastError() {
        return lastError;
    }
}
