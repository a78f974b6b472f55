/*
 * A TypedCard fixed to type 24, so it can be made without arguments.
 */
package com.renrelix.fsdk.ad.ui;

import renrelix.cards.TypedCard;

public final class Type24Card extends TypedCard
{

    public Type24Card()
    {
        super( 24 );
    }
}
