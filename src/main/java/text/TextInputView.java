package text;

/** Text that belongs to an editable input view (what AmazonRules.isFocusView looks for). */
public interface TextInputView extends CharSequence {
}
