/*
 * An empty class with only an explicit no-argument constructor.
 */
package app.di.module

class AppModule constructor()
{
}
