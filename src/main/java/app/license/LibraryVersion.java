/*
 * Immutable pair of a library name and a version string, both required to be non-null. Equality,
 * hashing and toString all use both fields.
 */
package app.license;

public final class LibraryVersion extends LibraryVersionBase {

  public final String libraryName;

  public final String version;

  /**
   * Throws NullPointerException naming the missing field. libraryName is checked and assigned
   * before version is checked.
   */
  public LibraryVersion(String libraryName, String version) {
    if (libraryName == null) {
      throw new NullPointerException("Null libraryName");
    }
    this.libraryName = libraryName;
    if (version == null) {
      throw new NullPointerException("Null version");
    }
    this.version = version;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof LibraryVersionBase) {
      LibraryVersion that = (LibraryVersion) o;
      return libraryName.equals(that.libraryName) && version.equals(that.version);
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Mixes the name hash with the constant 1000003, then XORs in the version hash, so equal pairs
    // always hash alike.
    return (libraryName.hashCode() ^ 1000003) * 1000003 ^ version.hashCode();
  }

  @Override
  public String toString() {
    return "LibraryVersion{libraryName=" + libraryName + ", version=" + version + "}";
  }

}
