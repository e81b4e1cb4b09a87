/*
 * Extends the base identity with a local database id and two client-side flags, followed and
 * syncableChange. Only the database id joins the base state in equals and hashCode, so two
 * identities that differ only in those flags compare equal and hash alike.
 */
package com.calroto.client.model;

import com.calroto.protocol.error.BaseIdentity;

public class Identity2 extends BaseIdentity {

    private Long databaseId;
    private boolean followed;
    private boolean syncableChange;

    public Identity2() {
        // The cast chooses the Long constructor; a bare null would match both single-argument
        // constructors.
        this((Long) null);
    }

    public Identity2(BaseIdentity base) {
        this(null, base);
    }

    public Identity2(Long databaseId) {
        this.databaseId = databaseId;
    }

    /**
     * Copies base state through the superclass constructor; both flags start false.
     */
    public Identity2(Long databaseId, BaseIdentity base) {
        super(base);
        this.databaseId = databaseId;
    }

    public Long getDatabaseId() {
        return databaseId;
    }

    public void setDatabaseId(Long databaseId) {
        this.databaseId = databaseId;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public void setSyncableChange(boolean syncableChange) {
        this.syncableChange = syncableChange;
    }

    public boolean isFollowed() {
        return followed;
    }

    public boolean isSyncableChange() {
        return syncableChange;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Identity2)) return false;
        if (!super.equals(o)) return false;

        Identity2 identity = (Identity2) o;

        // Null-safe: two null database ids count as equal.
        return databaseId != null ? databaseId.equals(identity.databaseId) : identity.databaseId == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (databaseId != null ? databaseId.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Identity{" +
                "mDatabaseId=" + databaseId +
                ", mFollowed=" + followed +
                ", mSyncableChange=" + syncableChange +
                "} extends " + super.toString();
    }

}
