package com.garrevik.telegraph.aussie.sport.objects;

/**
 * Holds the key as Base64 text; callers must decode it before use.
 */
public class C {

	/** Base64-encoded public key
	 */
    private String publicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

	/**
	 * @return the publicKey
	 */
	public String getPublicKey() {
		return publicKey;
	}
    
    
}
