/*
 * A TypedCard fixed to type 18, so it can be made without arguments.
 */
package renrelix.cards;

public final class Type18Card extends TypedCard {

    public Type18Card() {
        super(18);
    }
}
