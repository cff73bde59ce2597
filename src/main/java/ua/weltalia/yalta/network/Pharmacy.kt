/*
 * Holds one pharmacy record whose phones array would otherwise be compared by reference in the
 * generated methods, so equality, hashing and printing are written out field by field.
 */
package ua.weltalia.yalta.network

data class Pharmacy(
    val id: String,
    val title: String,
    val photo: String,
    val time_work: String,
    val phones: Array<String>
) {

    // phones is compared, hashed and printed by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Pharmacy) return false
        return id == other.id &&
                title == other.title &&
                photo == other.photo &&
                time_work == other.time_work &&
                phones.contentEquals(other.phones)
    }

    override fun hashCode(): Int {
        // Folds each field in declaration order with multiplier 31, so records that are equal
        // under equals always get equal hashes.
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + photo.hashCode()
        result = 31 * result + time_work.hashCode()
        result = 31 * result + phones.contentHashCode()
        return result
    }

    override fun toString(): String =
        "Pharmacy(id=$id, title=$title, photo=$photo, time_work=$time_work, phones=${phones.contentToString()})"
}
