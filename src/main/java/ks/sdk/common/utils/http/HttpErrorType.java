/*
 * HTTP failure categories, each with a fixed integer code. HTTP_ERR_NONE uses -1, so 0 means an
 * unclassified error.
 */
package ks.sdk.common.utils.http;

public enum HttpErrorType {
	HTTP_ERR_NONE(-1),
	HTTP_ERR_OTHERS(0),
	HTTP_ERR_TIMEOUT(1),
	HTTP_ERR_IO(2),			
	HTTP_ERR_URL(3),
	HTTP_ERR_SOCKET(4);
    private int mCode;
    
    HttpErrorType(int c) {
		this.mCode = c;
	}
    
    public int getCode() {
		return mCode;
	}
}
