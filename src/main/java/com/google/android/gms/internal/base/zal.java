package com.google.android.gms.internal.base;

/**
 * The toolkit type that zam hands out; it declares no members.
 */
public interface zal {
}
