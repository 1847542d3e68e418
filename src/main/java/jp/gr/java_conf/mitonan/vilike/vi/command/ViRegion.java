/*
 * An offset and a length. The offset can change, so helpers such as adjustOffsetByCRLF can shift
 * it in place; the length is fixed once the region is built.
 */
package jp.gr.java_conf.mitonan.vilike.vi.command;

/**
 * vilike: ViRegion<br>
 * <br>
 * ・テキスト上の領域（オフセットと長さ）<br>
 * <br>
 */
public class ViRegion {

	private int offset;

	private int length;

	public ViRegion(int offset, int length) {
		this.offset = offset;
		this.length = length;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getLength() {
		return length;
	}
}
