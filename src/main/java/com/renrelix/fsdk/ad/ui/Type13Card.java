/*
 * A TypedCard fixed to type 13, so it can be made without arguments.
 */
package com.renrelix.fsdk.ad.ui;

import renrelix.cards.TypedCard;

public final class Type13Card extends TypedCard
{

    public Type13Card()
    {
        super( 13 );
    }
}
