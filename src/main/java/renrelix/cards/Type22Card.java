/*
 * A TypedCard fixed to type 22, so it can be made without arguments.
 */
package renrelix.cards;

public final class Type22Card extends TypedCard {

    public Type22Card() {
        super(22);
    }
}
