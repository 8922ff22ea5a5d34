package ice.htmlbrowser;

/** One entry of the parser's tag table: a tag name and its code. */
final class StringCode {
    final String name;
    final Integer code;

    StringCode(String name, int code) {
        this.name = name;
        this.code = new Integer(code);
    }
}
