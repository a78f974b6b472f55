/*
 * A TypedCard fixed to type 19, so it can be made without arguments.
 */
package renrelix.cards;

public final class Type19Card extends TypedCard {

    public Type19Card() {
        super(19);
    }
}
