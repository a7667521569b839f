package com.vallerix.elearning.testprep.mentric.Data;

/**
 * A queued S3 upload or delete: the object key and the local file. Two entries are equal when
 * their server paths are.
 */
public class UploadDelete {
    public String server_path;
    public String local_path;

    public UploadDelete(String server_path, String local_path) {
        this.server_path = server_path;
        this.local_path = local_path;
    }

    /**
     * local_path is ignored. A set, or a contains check, treats two entries for the same server
     * path as one even when their local files differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UploadDelete)) return false;
        String other = ((UploadDelete) o).server_path;
        return server_path == null ? other == null : server_path.equals(other);
    }

    @Override
    public int hashCode() {
        // Both this and equals use server_path only, which keeps them consistent. A null
        // server_path hashes to 0.
        return server_path == null ? 0 : server_path.hashCode();
    }
}
