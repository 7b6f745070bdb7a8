package functions;

/** Turns an element into the text that joinTo and joinToString append for it */
public interface CharSequenceTransform {

    /**
     * joinTo appends the returned text as it is; with no transform it uses String.valueOf.
     */
    CharSequence invoke(Object element);
}
