package app.internal.identifier;

/**
 * The type of zzb.zzc; it declares no members.
 */
public interface BinderDelegate {
}
