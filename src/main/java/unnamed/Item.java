package unnamed;

// An item: its code, its attributes ([3] the frame a bag shows, [10] bit 1 stackable) and its count.
public final class Item {

	public short code;

	public byte[] attributes = new byte[11];

	/**
	 * A new item is a stack of one; stackable items count up.
	 */
	public int count = 1;
}
