/*
 * Empty abstract supertype that LibraryVersion extends; it declares no members.
 */
package app.license;

public abstract class LibraryVersionBase {

}
