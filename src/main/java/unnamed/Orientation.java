/*
 * Screen orientations, each with an integer code (landscape 1, portrait 0) and a text label that
 * has a setter but no getter.
 */
package unnamed;

public enum Orientation {
	
	LAND(1, "横屏"), PORT(0, "竖屏");
	
	private int code;
	private String label;
	
	private Orientation(int code, String label) {
		this.setCode(code);
		this.setLabel(label);
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
