package unnamed;

// An item: its code, its attributes ([3] the frame a bag shows, [10] bit 1 stackable) and its count.
public final class j {

	public short Code;

	public byte[] Code_3 = new byte[11];

	public int Code_4 = 1;
}
