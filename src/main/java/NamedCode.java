public final class NamedCode {
    public String text;
    public byte code;

    public NamedCode(String text, byte code) {
        this.text = text;
        this.code = code;
    }
}
