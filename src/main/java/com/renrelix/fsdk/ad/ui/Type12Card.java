/*
 * A TypedCard fixed to type 12, so it can be made without arguments.
 */
package com.renrelix.fsdk.ad.ui;

import renrelix.cards.TypedCard;

public final class Type12Card extends TypedCard
{

    public Type12Card()
    {
        super( 12 );
    }
}
