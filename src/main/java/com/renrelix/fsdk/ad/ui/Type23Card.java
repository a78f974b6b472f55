/*
 * A TypedCard fixed to type 23, so it can be made without arguments.
 */
package com.renrelix.fsdk.ad.ui;

import renrelix.cards.TypedCard;

public final class Type23Card extends TypedCard
{

    public Type23Card()
    {
        super( 23 );
    }
}
