package ks.sdk.common.utils.encode;

/**
 * 编码接口
 */

public interface IByteEncoder {

	/**
	 * 将字节数组编码成字符串
	 * @param data 字节数组
	 * @return 编码后的字符串
	 */
	String encode(byte[] data);
	
	/**
	 * 将字符串解码成字节数组
	 * @param text 字符串
	 * @return 解码后的字节数组
	 */
	byte[] decode(String text);
}
