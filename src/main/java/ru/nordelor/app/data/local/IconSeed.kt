/*
 * Writes the fixed first-start content of the icon library: categories, their subcategories, the
 * icons and their days of memory. Parents go in before children, because subcategories and
 * commemorations carry CASCADE foreign keys to rows that must already exist. All four inserts use
 * IGNORE, so a row whose id is already taken is skipped instead of failing the batch.
 * DatabaseSeeder calls this inside its transaction and only while the categories table is empty.
 * The icons and commemorations come from the private lists below.
 */
package ru.nordelor.app.data.local

/**
 * The seeded iconostasis: three categories with two subcategories each and eight icons, each
 * with its prayer, troparion and days of memory (civil, New Style dates). Ids are fixed, so
 * other seeds and backups can name an icon.
 */
suspend fun seedIcons(db: NordelorDatabase) {
    // Arguments are positional: id first, then title. The subcategories and icons below refer to
    // these ids 1 to 3.
    db.categoryDao().insertAll(
        listOf(
            CategoryEntity(1, "Богородичные иконы"),
            CategoryEntity(2, "Господские иконы"),
            CategoryEntity(3, "Святые"),
        ),
    )
    // Each row reads (id, categoryId, title): ids 1 and 2 sit under category 1, ids 3 and 4 under
    // 2, and ids 5 and 6 under 3. A categoryId with no category row would fail the foreign key,
    // which is why categories are inserted first.
    db.subcategoryDao().insertAll(
        listOf(
            SubcategoryEntity(1, 1, "Чудотворные образы"),
            SubcategoryEntity(2, 1, "Афонские образы"),
            SubcategoryEntity(3, 2, "Образы Спасителя"),
            SubcategoryEntity(4, 2, "Двунадесятые праздники"),
            SubcategoryEntity(5, 3, "Святители"),
            SubcategoryEntity(6, 3, "Преподобные"),
        ),
    )
    // Icons go in before commemorations, because every commemoration names an iconId and its
    // CASCADE key needs that icon to exist.
    db.iconDao().insertAll(SEED_ICONS)
    // These rows carry id 0, so each gets a generated key and IGNORE never drops one. A second
    // call would add duplicates, which the empty-categories check in DatabaseSeeder prevents.
    db.commemorationDao().insertAll(SEED_COMMEMORATIONS)
}

/**
 * Eight icons with fixed ids 1 to 8. Each pairs a categoryId with a subcategory of that same
 * category; for example, id 3 has category 1 and subcategory 2. Every imagePath is an asset path
 * under icons/. isFavorite, isUser, lastBurnAt and burnSeconds keep their defaults, so each seeded
 * icon starts unfavored and unburnt and sorts before own icons.
 */
private val SEED_ICONS = listOf(
    IconEntity(
        id = 1,
        title = "Казанская икона Божией Матери",
        description = "Образ обретён в Казани в 1579 году после большого пожара; с ним ополчение шло освобождать Москву в 1612 году.",
        imagePath = "icons/kazanskaya.png",
        prayerTitle = "Молитва пред Казанской иконой",
        prayerText = "Пресвятая Богородице, Заступнице наша! Взгляни на нас, стоящих пред Твоим образом, и не оставь без помощи. " +
            "Укрепи в вере слабых, утешь скорбящих, вразуми заблудших. Сохрани в мире наши дома и наше Отечество " +
            "и научи нас жить по заповедям Сына Твоего. Аминь.",
        troparion = "Радуйся, Богородице, явившая образ Свой граду Казани: Ты покров и защита наша, к Тебе прибегаем в скорбях и Тебя величаем.",
        categoryId = 1,
        subcategoryId = 1,
    ),
    IconEntity(
        id = 2,
        title = "Владимирская икона Божией Матери",
        description = "По преданию, написана евангелистом Лукой; с конца XIV века хранит Москву.",
        imagePath = "icons/vladimirskaya.png",
        prayerTitle = "Молитва пред Владимирской иконой",
        prayerText = "Владычице Богородице, Ты издревле хранишь наш город и землю нашу. Отведи от нас беды и раздоры, " +
            "дай мир сердцам и согласие семьям. Будь нам Матерью и Наставницей на всяком пути. Аминь.",
        troparion = "Пред образом Твоим, Богородице, собирается народ Твой: огради нас от бед и сохрани в мире, Матерь Света.",
        categoryId = 1,
        subcategoryId = 1,
    ),
    IconEntity(
        id = 3,
        title = "Иверская икона Божией Матери",
        description = "Хранится в Иверском монастыре на Афоне; по преданию, сама пришла по морю к обители.",
        imagePath = "icons/iverskaya.png",
        prayerTitle = "Молитва пред Иверской иконой",
        prayerText = "Богородице, Вратарнице обители и сердец наших! Стереги нас от всякого зла, затвори двери души " +
            "нашей для гнева и уныния и отвори их для милости. Аминь.",
        troparion = "Образ Твой, Богородице, по волнам пришедший, стоит у врат обители; и мы, притекая к нему, просим: отверзи нам двери милости.",
        categoryId = 1,
        subcategoryId = 2,
    ),
    IconEntity(
        id = 4,
        title = "Спас Нерукотворный",
        description = "Лик Христов, по преданию отпечатлевшийся на убрусе и посланный царю Авгарю в Едессу.",
        imagePath = "icons/spas.png",
        prayerTitle = "Молитва пред образом Спаса Нерукотворного",
        prayerText = "Господи Иисусе Христе, Ты оставил нам Свой Лик, не рукою написанный. Взгляни на нас милостиво, " +
            "очисти наши грехи и исцели наши немощи. Да светит нам Твой Лик во всех делах наших. Аминь.",
        troparion = "Взирая на Твой Лик, Христе, вспоминаем, что Ты стал Человеком ради нас: сохрани нас в свете Твоём.",
        categoryId = 2,
        subcategoryId = 3,
    ),
    IconEntity(
        id = 5,
        title = "Рождество Христово",
        description = "Праздник рождения Господа Иисуса Христа в Вифлееме.",
        imagePath = "icons/rozhdestvo.png",
        prayerTitle = "Молитва на Рождество Христово",
        prayerText = "Господи, родившийся в яслях, научи нас простоте и смирению. Войди в наши дома, как вошёл " +
            "в бедную пещеру, и согрей их Своим миром. Аминь.",
        troparion = "Звезда привела мудрецов к Младенцу, и небо с землёю радуются: поклонимся и мы родившемуся Христу.",
        categoryId = 2,
        subcategoryId = 4,
    ),
    IconEntity(
        id = 6,
        title = "Преображение Господне",
        description = "На горе Фавор Христос явил ученикам Свой божественный свет.",
        imagePath = "icons/preobrazhenie.png",
        prayerTitle = "Молитва на Преображение",
        prayerText = "Господи, Ты просиял на Фаворе пред учениками. Просвети и наш ум, прогони из сердца тьму " +
            "и дай нам хоть отчасти увидеть свет Твой. Аминь.",
        troparion = "На горе Ты просиял, Христе, и ученики увидели славу Твою: освети и нас, идущих за Тобою.",
        categoryId = 2,
        subcategoryId = 4,
    ),
    IconEntity(
        id = 7,
        title = "Святитель Николай Чудотворец",
        description = "Архиепископ Мир Ликийских, IV век; почитается как скорый помощник в нужде и в пути.",
        imagePath = "icons/nikolai.png",
        prayerTitle = "Молитва святителю Николаю",
        prayerText = "Святителю отче Николае, ты всегда спешил на помощь нуждающимся. Помолись о нас Господу: " +
            "о путешествующих, о болящих, о детях и обо всех, кто в беде. Аминь.",
        troparion = "Кротость твоя и милосердие стали примером для всех, отче Николае: моли Христа Бога о душах наших.",
        categoryId = 3,
        subcategoryId = 5,
    ),
    IconEntity(
        id = 8,
        title = "Преподобный Сергий Радонежский",
        description = "Основатель Троицкой обители под Москвой, XIV век; благословил князя Димитрия перед Куликовской битвой.",
        imagePath = "icons/sergii.png",
        prayerTitle = "Молитва преподобному Сергию",
        prayerText = "Преподобне отче Сергие, ты трудом и молитвой собрал братию в лесной пустыни. Помоги нам " +
            "терпеливо нести наши труды, научи миру между собою и любви к Святой Троице. Аминь.",
        troparion = "В лесу ты поставил храм Троице и собрал учеников, отче Сергие: моли Бога о нас, чтущих тебя.",
        categoryId = 3,
        subcategoryId = 6,
    ),
)

/**
 * Fourteen dates, at least one per icon, keyed by civil month and day; icon 2 has three (6/3, 7/6,
 * 9/8). These rows answer CommemorationDao.observeIconIdsOn, so month 1 and day 7 yield icon 5.
 * Each row's iconId must be one of the ids 1 to 8 in SEED_ICONS.
 */
private val SEED_COMMEMORATIONS = listOf(
    CommemorationEntity(iconId = 1, month = 7, day = 21, label = "Явление Казанской иконы Божией Матери"),
    CommemorationEntity(iconId = 1, month = 11, day = 4, label = "Празднование Казанской иконе Божией Матери"),
    CommemorationEntity(iconId = 2, month = 6, day = 3, label = "Празднование Владимирской иконе Божией Матери"),
    CommemorationEntity(iconId = 2, month = 7, day = 6, label = "Празднование Владимирской иконе Божией Матери"),
    CommemorationEntity(iconId = 2, month = 9, day = 8, label = "Сретение Владимирской иконы Божией Матери"),
    CommemorationEntity(iconId = 3, month = 2, day = 25, label = "Празднование Иверской иконе Божией Матери"),
    CommemorationEntity(iconId = 3, month = 10, day = 26, label = "Принесение Иверской иконы в Москву"),
    CommemorationEntity(iconId = 4, month = 8, day = 29, label = "Перенесение Нерукотворного образа Господа Иисуса Христа"),
    CommemorationEntity(iconId = 5, month = 1, day = 7, label = "Рождество Господа Иисуса Христа"),
    CommemorationEntity(iconId = 6, month = 8, day = 19, label = "Преображение Господне"),
    CommemorationEntity(iconId = 7, month = 12, day = 19, label = "Память святителя Николая Чудотворца"),
    CommemorationEntity(iconId = 7, month = 5, day = 22, label = "Перенесение мощей святителя Николая Чудотворца"),
    CommemorationEntity(iconId = 8, month = 10, day = 8, label = "Преставление преподобного Сергия Радонежского"),
    CommemorationEntity(iconId = 8, month = 7, day = 18, label = "Обретение мощей преподобного Сергия Радонежского"),
)
