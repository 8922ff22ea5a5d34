package ice.htmlbrowser;

import java.awt.TextField;

/** INPUT TYPE=PASSWORD: a text field that shows '*' for each character. */
class BoxInputPassword extends BoxInputText {
    BoxInputPassword(DocContainer doc, FormInfo form, String name, String value, int size, int maxLength) {
        super(doc, form, name, value, size, maxLength);
        ((TextField) comp).setEchoChar('*');
    }
}
